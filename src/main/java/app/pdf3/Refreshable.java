/*
 * One-method contract: implementers decide what refresh() reloads or redraws.
 */
package app.pdf3;

public interface Refreshable {
    void refresh();
}
