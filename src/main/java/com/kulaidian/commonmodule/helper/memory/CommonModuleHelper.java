package com.kulaidian.commonmodule.helper.memory;

/**
 * Another name of {@link com.kulaidian.commonmodule.image.loader.CommonModuleHelper}.
 */
public class CommonModuleHelper extends com.kulaidian.commonmodule.image.loader.CommonModuleHelper {

    private CommonModuleHelper() {
    }
}
