package com.apptimize;

import android.view.View;

import java.lang.reflect.Method;

/**
 * Re-processes the tracked node of a view group when a child is added to or removed from it.
 */
class ViewGroupListener implements MethodHooks.HookListener {
    final ViewHookInstaller installer;

    ViewGroupListener(ViewHookInstaller installer) {
        this.installer = installer;
    }

    @Override
    public void onInvoked(Method method, Object target, Object[] args) {
        if (!(target instanceof View)) {
            return;
        }
        NodeOperations node = installer.factory.findNode((View) target);
        if (node != null) {
            installer.scheduler.post(new NodeTask(installer.factory, node));
        }
    }
}
