/*
 * Holds one branch name, read from or written to JSON under the key BRANCH_VC, with a getter and
 * setter for it.
 */
package com.w2a.wings.attendanceApp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BranchModel {
    @SerializedName("BRANCH_VC")
    @Expose
    private String branchVc;

    public String getBRANCHVC() {
        return branchVc;
    }

    public void setBRANCHVC(String branchVc) {
        this.branchVc = branchVc;
    }
}
