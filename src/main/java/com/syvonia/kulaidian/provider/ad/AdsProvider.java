/*
 * A FileProvider subclass that adds nothing and inherits every behavior.
 */
package com.syvonia.kulaidian.provider.ad;

import android.support.v4.content.FileProvider;

public class AdsProvider extends FileProvider {
}
