/*
 * One step that maps a size list to a result list; some steps rework the list they receive.
 */
package app.aspect;

import java.util.List;

public interface Transformer {
    List<Size2> transform(List<Size2> list);
}
