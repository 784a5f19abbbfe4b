/*
 * Four enum constants that carry no fields or behavior of their own.
 */
package csv.quoting;

public enum QuotingStrategy {
    EMPTY_SEPARATORS,
    EMPTY_QUOTES,
    BOTH,
    NEITHER
}
