/*
 * Declares an empty class in this package, with no members or behaviour.
 */
package unnamed;

public class EmptyPlaceholderOne {

}
