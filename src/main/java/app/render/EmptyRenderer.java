/*
 * Injectable with no fields and only a public no-argument constructor.
 */
package app.render;

import app.locator.Injectable;

public final class EmptyRenderer implements Injectable {
    public EmptyRenderer() {
    }
}
