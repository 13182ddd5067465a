/*
 * Abstract ConstraintLayout base that is part of the view tree; its constructor passes null for
 * both the context and the attributes.
 */
package ui.constraint;

import viewtree.ViewTreeMember;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class ConstraintHost extends ConstraintLayout implements ViewTreeMember {
	public static final int DEFAULT_MODE = 0;

	protected ConstraintHost() {
		super(null, null);
	}
}
