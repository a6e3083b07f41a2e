// Stand-in for AndroidAutoSize's CancelAdapt (me.jessyan.autosize is not served): marks an activity that
// opts out of screen-density adaptation. Nothing adapts densities here, so it is a plain marker.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
