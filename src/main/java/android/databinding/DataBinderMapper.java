/*
 * Translates between layout resource ids, the tag strings on inflated layout roots, and binding
 * classes. getLayoutId turns a tag such as "layout/act_home_0" into its layout id. getDataBinder
 * turns a layout id and an inflated root view into the matching binding by calling that class's
 * static bind. Both methods cover the same ten layouts, and each answers null or 0 for anything
 * else. The multi-view overload and convertBrIdToString have nothing to map and always return
 * null.
 */
package android.databinding;

import android.view.View;

import com.ixnotix.sourceproducingpass.R;
import com.ixnotix.sourceproducingpass.databinding.ActBindMobileBinding;
import com.ixnotix.sourceproducingpass.databinding.ActForgetBinding;
import com.ixnotix.sourceproducingpass.databinding.ActHomeBinding;
import com.ixnotix.sourceproducingpass.databinding.ActLoginBinding;
import com.ixnotix.sourceproducingpass.databinding.ActRegisterBinding;
import com.ixnotix.sourceproducingpass.databinding.ActSplashBinding;
import com.ixnotix.sourceproducingpass.databinding.ActWebBinding;
import com.ixnotix.sourceproducingpass.databinding.DialogChooseBirthdayBinding;
import com.ixnotix.sourceproducingpass.databinding.FragWebBinding;
import com.ixnotix.sourceproducingpass.databinding.LayoutBottomShareBinding;

/**
 * Hand-written replacement for the class the data binding 1.3.1 compiler generates. It maps the
 * app's ten binding layouts to their binding classes.
 */
class DataBinderMapper {
    /** Read by ViewDataBinding: 14 or more keeps bindings in setTag(R.id.dataBinding, ...). */
    static final int TARGET_MIN_SDK = 19;

    public DataBinderMapper() {
    }

    /**
     * Compares layoutId with each known layout in turn and hands the view to that binding's
     * bind(view, component). A bind such as ActSplashBinding.bind checks the root's tag and throws
     * a RuntimeException on a mismatch. For example, R.layout.act_web with a root tagged
     * "layout/act_web_0" yields a new ActWebBinding.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.act_bind_mobile) {
            return ActBindMobileBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.act_forget) {
            return ActForgetBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.act_home) {
            return ActHomeBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.act_login) {
            return ActLoginBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.act_register) {
            return ActRegisterBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.act_splash) {
            return ActSplashBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.act_web) {
            return ActWebBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.dialog_choose_birthday) {
            return DialogChooseBirthdayBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.frag_web) {
            return FragWebBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.layout_bottom_share) {
            return LayoutBottomShareBinding.bind(view, bindingComponent);
        }
        // An id outside the ten layouts gives null rather than an exception, so a caller must
        // handle a missing binding.
        return null;
    }

    /**
     * Ignores all its arguments and returns null for every layout id.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Only layouts with a <merge> root bind several views; none of these layouts has one.
        return null;
    }

    /**
     * Inverse lookup, from a root view's tag back to its layout id. The "_0" suffix matches the
     * tag that the bind methods check.
     */
    int getLayoutId(String tag) {
        // A view without a tag belongs to no layout. 0 is never a valid Android resource id, so it
        // means "not found".
        if (tag == null) {
            return 0;
        }
        if ("layout/act_bind_mobile_0".equals(tag)) {
            return R.layout.act_bind_mobile;
        }
        if ("layout/act_forget_0".equals(tag)) {
            return R.layout.act_forget;
        }
        if ("layout/act_home_0".equals(tag)) {
            return R.layout.act_home;
        }
        if ("layout/act_login_0".equals(tag)) {
            return R.layout.act_login;
        }
        if ("layout/act_register_0".equals(tag)) {
            return R.layout.act_register;
        }
        if ("layout/act_splash_0".equals(tag)) {
            return R.layout.act_splash;
        }
        if ("layout/act_web_0".equals(tag)) {
            return R.layout.act_web;
        }
        if ("layout/dialog_choose_birthday_0".equals(tag)) {
            return R.layout.dialog_choose_birthday;
        }
        if ("layout/frag_web_0".equals(tag)) {
            return R.layout.frag_web;
        }
        if ("layout/layout_bottom_share_0".equals(tag)) {
            return R.layout.layout_bottom_share;
        }
        // An unknown tag also gives 0, the same answer as a null tag.
        return 0;
    }

    String convertBrIdToString(int id) {
        // No layout declares variables, so there is no BR class.
        return null;
    }
}
