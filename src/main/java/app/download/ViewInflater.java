/*
 * Inflates layoutRes with the LayoutInflater of parent's context, using root as parent and
 * attaching only when attachToRoot is true.
 */
package app.download;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class ViewInflater {
  public static View inflate(ViewGroup parent, int layoutRes, ViewGroup root, boolean attachToRoot) {
    return LayoutInflater.from(parent.getContext()).inflate(layoutRes, root, attachToRoot);
  }
}
