// Stand-in for the SDK's activity model, which the host program hands to the class graph.
package com.ti.education.nspirejdk.activity.model;

public interface IActivityModel {
}
