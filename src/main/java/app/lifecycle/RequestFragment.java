/*
 * Support fragment that ties a request tree node and an optional request manager to an activity's
 * lifecycle. On attach it looks up the fragment kept for the activity's fragment manager and,
 * unless that is itself, joins that fragment's child set; on detach it leaves again. Start, stop
 * and destroy are forwarded to the tree node, and low memory goes to the request manager when one
 * has been set.
 */
package app.lifecycle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.app.Fragment;

import java.util.HashSet;

import request.RequestManager;

@SuppressLint("ValidFragment")
public class RequestFragment extends Fragment {
    private final RequestTreeNode treeNode;
    private final Lifecycle lifecycle;
    private final HashSet<RequestFragment> childFragments;
    private RequestManager requestManager;
    private RequestFragment parentFragment;

    /**
     * Lifecycle with an empty body; getRequestLifecycle always hands out this one instance.
     */
    private class NoOpLifecycle implements Lifecycle {
    }

    public RequestFragment(RequestTreeNode treeNode){
        lifecycle = new NoOpLifecycle();
        childFragments = new HashSet<>();
        this.treeNode = treeNode;
    }

    /**
     * The no-argument constructor gives the fragment its own fresh tree node.
     */
    public RequestFragment() {
        this(new RequestTreeNode());
    }

    public void setRequestManager(RequestManager requestManager){
        this.requestManager = requestManager;
    }

    RequestTreeNode getRequestManagerTreeNode(){
        return treeNode;
    }

    public RequestManager getRequestManager(){
        return requestManager;
    }

    public Lifecycle getRequestLifecycle(){
        return lifecycle;
    }

    private void addChildFragment(RequestFragment fragment) {
        childFragments.add(fragment);
    }

    private void removeChildFragment(RequestFragment fragment) {
        childFragments.remove(fragment);
    }

    // Registers this fragment as a child of the fragment kept for the activity
    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);

        parentFragment = RequestManagerRetriever.get().getRequestFragment(getActivity().getSupportFragmentManager());
        // The retriever can return this very fragment, and it is not added as its own child.
        if (parentFragment != this){
            parentFragment.addChildFragment(this);
        }

    }

    @Override
    public void onDetach(){
        super.onDetach();

        // Null before onAttach and after a first detach, so a repeated detach does nothing.
        if (parentFragment != null){
            parentFragment.removeChildFragment(this);
            parentFragment = null;
        }

    }

    @Override
    public void onStart(){
        super.onStart();

        treeNode.onStart();
    }

    @Override
    public void onStop(){
        super.onStop();

        treeNode.onStop();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        treeNode.onDestroy();
    }

    @Override
    public void onLowMemory(){
        super.onLowMemory();

        // requestManager stays null until setRequestManager is called.
        if (requestManager != null) {
            requestManager.onLowMemory();
        }

    }
}
