// Stand-in for the host's vertical flow layout: stacks components top to bottom.
package com.zenvotro.util.ui;

import java.awt.GridLayout;

public class VerticalFlowLayout extends GridLayout {

	public VerticalFlowLayout() {
		super(0, 1);
	}
}
