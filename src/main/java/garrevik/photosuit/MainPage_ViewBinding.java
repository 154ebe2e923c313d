/*
 * Binds MainPage's four ButterKnife fields to views found under a root view and clears them on
 * unbind. The one-argument constructor uses the activity window's decor view as that root.
 * findRequiredViewAsType receives each field's name to use in its error message when a view is
 * missing or has the wrong type.
 */
package garrevik.photosuit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vivek_hirpara.policephotosuit.R;

public class MainPage_ViewBinding implements Unbinder {
    private MainPage target;

    @UiThread
    public MainPage_ViewBinding(MainPage target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainPage_ViewBinding(MainPage target, View source) {
        this.target = target;

        target.rate = Utils.findRequiredViewAsType(source, R.id.rate, "field 'rate'", ImageView.class);
        target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
        target.txt1 = Utils.findRequiredViewAsType(source, R.id.txt1, "field 'txt1'", TextView.class);
        target.txt2 = Utils.findRequiredViewAsType(source, R.id.txt2, "field 'txt2'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainPage target = this.target;
        // target is cleared on the first call, so any later unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rate = null;
        target.share = null;
        target.txt1 = null;
        target.txt2 = null;
    }
}
