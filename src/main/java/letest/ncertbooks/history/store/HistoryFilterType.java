/*
 * Names five history filter choices: one for all items and four for item kinds.
 */
package letest.ncertbooks.history.store;

public enum HistoryFilterType {

    FILTER_TYPE_ALL,
    FILTER_TYPE_MCQ,
    FILTER_TYPE_PDF,
    FILTER_TYPE_UPDATES_ARTICLE,
    FILTER_TYPE_VIDEOS
}
