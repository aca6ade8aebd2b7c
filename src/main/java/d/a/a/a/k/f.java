package d.a.a.a.k;

import android.content.Context;

import com.syvonia.kulaidian.utils.DensityUtils;

/**
 * Another name of the dp converter: {@code b} is {@link DensityUtils#dp2px}.
 */
public class f {

    public static int b(Context context, int dp) {
        return DensityUtils.dp2px(context, dp);
    }
}
