package lib.common.base.util.log;

/**
 * Another name of the app's log, {@link com.syvonia.kulaidian.utils.Logger}.
 */
public class Logger extends com.syvonia.kulaidian.utils.Logger {
}
