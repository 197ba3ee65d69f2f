package letest.ncertbooks.utils;

/**
 * The app's logging: the config library's logger.
 */
public class Logger extends com.config.util.Logger {
}
