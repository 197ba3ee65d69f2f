package gk.lorrara.paid.util;

/**
 * The config library's logger under the name the paid module uses.
 */
public class Logger extends com.config.util.Logger {
}
