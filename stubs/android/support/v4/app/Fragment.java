// Stand-in for the Android support library's Fragment: hands on to the framework's android.app.Fragment.
package android.support.v4.app;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment extends android.app.Fragment {

    public FragmentActivity m() {
        return (FragmentActivity) getActivity();
    }

    public Resources n() {
        return getResources();
    }

    public Bundle i() {
        return getArguments();
    }

    public void g(Bundle args) {
        setArguments(args);
    }

    public String a(int resId) {
        return getString(resId);
    }

    public void a(Intent intent) {
        startActivity(intent);
    }

    public boolean u() {
        return isAdded();
    }

    public void d(boolean retain) {
        setRetainInstance(retain);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        return a(inflater, container, state);
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle state) {
        return null;
    }

    @Override
    public void onCreate(Bundle s) {
        b(s);
    }

    public void b(Bundle s) {
        super.onCreate(s);
    }

    @Override
    public void onActivityCreated(Bundle s) {
        d(s);
    }

    public void d(Bundle s) {
        super.onActivityCreated(s);
    }

    @Override
    public void onDestroy() {
        z();
    }

    public void z() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        a(requestCode, resultCode, data);
    }

    public void a(int requestCode, int resultCode, Intent data) {
    }
}
