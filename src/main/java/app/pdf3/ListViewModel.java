package app.pdf3;

import java.util.List;

import androidx.lifecycle.S_2;

/**
 * Holds the two lists written by ListUpdater. Both stay null until a non-null list arrives.
 */
public final class ListViewModel extends S_2 {
    public List firstList;
    public List secondList;
}
