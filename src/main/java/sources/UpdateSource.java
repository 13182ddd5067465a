/*
 * Contract for anything that can supply a Result through getSource.
 */
package sources;

import app.disk.Result;

public interface UpdateSource {

    Result getSource();

}
