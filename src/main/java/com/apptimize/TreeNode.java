package com.apptimize;

import java.util.List;

public interface TreeNode {

    boolean accept(TargetFilter filter);

    List<TreeNode> children();
}
