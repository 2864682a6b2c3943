/*
 * Base for support fragments that inflate a layout chosen in template hooks, keep their hidden
 * state across recreation, and take part in back handling. onCreateView calls getExtraParams and
 * loadViewLayout; if loadViewLayout stored a nonzero layout through setContentView, the layout is
 * inflated and findViewById, processLogic and setListener run in that order. The host activity
 * must be a FragmentActivity implementing IFragmentInterface, or attaching throws. The
 * findViewById helpers search mContentView, so they work only after inflation.
 */
package com.drarefen.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarefen.sdk.ui.fragment.BackHandlerHelper;
import com.drarefen.sdk.ui.fragment.FragmentBackHandler;
import com.drarefen.sdk.ui.fragment.IFragmentInterface;
import com.drarefen.base.monitor.utils.Logger;
import com.drarefen.sdk.util.ResourceUtil;

public abstract class BaseFragment extends Fragment implements View.OnClickListener, FragmentBackHandler {

    protected FragmentActivity mActivity;
    /**
     * 0 means no layout was chosen, and onCreateView then falls back to the Fragment default.
     */
    private int resId = 0;
    protected IFragmentInterface mFragmentCallBack;
    public LayoutInflater mInflater;
    public View mContentView;

    private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";

    public static final String IS_PORTRAIT = "_is_portrait";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        getExtraParams();
        loadViewLayout();
        if (resId != 0) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            mContentView = inflater.inflate(resId, container, false);
            findViewById();
            processLogic();
            setListener();
            mContentView.requestFocus();
            mContentView.setFocusableInTouchMode(true);
            return mContentView;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the saved hidden flag is applied again through a new transaction, so
        // the fragment comes back hidden or shown as it was.
        if (savedInstanceState != null) {
            boolean isSupportHidden = savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN);
            Logger.d("isSupportHidden:" + isSupportHidden);
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (isSupportHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commit();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved here and read back in onCreate.
        outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a FragmentActivity.
        mActivity = (FragmentActivity) context;
        if (context instanceof IFragmentInterface) {
            mFragmentCallBack = (IFragmentInterface) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement IFragmentInterface");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the host is not referenced after detaching.
        mFragmentCallBack = null;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (FragmentActivity) activity;
        // The interface check is repeated here only on API levels below M.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

            if (activity instanceof IFragmentInterface) {
                mFragmentCallBack = (IFragmentInterface) activity;
            } else {
                throw new RuntimeException(activity.toString() + " must implement ABC_Listener");
            }
        }

    }

    protected abstract void getExtraParams();

    protected String getFragmentTitle() {
        return "title";
    }

    protected abstract void loadViewLayout();

    protected abstract void findViewById();

    protected abstract void setListener();

    protected abstract void processLogic();

    public void setContentView(int resId) {
        this.resId = resId;
    }

    public void setContentView(String layoutName) {
        // getActivity is needed for the lookup, so call this from loadViewLayout, after attaching.
        this.resId = ResourceUtil.getLayoutId(getActivity(), layoutName);
    }

    public View findViewById(String viewName) {
        int viewId = ResourceUtil.getId(getActivity(), viewName);
        return mContentView.findViewById(viewId);
    }

    public View findViewById(int id) {
        return mContentView.findViewById(id);
    }

    protected void finishFragment() {
        try {
            // If the fragment is detached getActivity returns null; the resulting exception is
            // printed instead of thrown.
            getActivity().finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns true when a child fragment consumed the back press, letting the host skip its
        // default handling.
        return BackHandlerHelper.handleBackPress(this);
    }
}
