/*
 * MediatorLiveData holding the latest two lists, which ListUpdater publishes together as a Pair.
 */
package app.pdf3;

import java.util.List;

import androidx.lifecycle.MediatorLiveData;

public final class ListPairLiveData extends MediatorLiveData<Object> {
    public List firstList;
    public List secondList;
}
