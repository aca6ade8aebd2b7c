package lib.core.common.util.ui;

/**
 * Another name of the dp converter, {@link com.syvonia.kulaidian.utils.DensityUtils}.
 */
public class DisplayUtil extends com.syvonia.kulaidian.utils.DensityUtils {
}
