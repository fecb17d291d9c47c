/*
 * Fragment that shows the status of one return: getInstance stores the response as JSON in the
 * arguments, onCreate parses it back, and onActivityCreated hands it to the inflated
 * ReturnStatusFragmentView. Taps on the tracking link are forwarded to the host activity, which
 * must implement OnTrackButtonClick.
 */
package com.garrerex.jumkey.view.order;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garrerex.jumkey.R;
import com.garrerex.jumkey.data.model.ReturnResponse;

public class ReturnStatusFragment extends Fragment {

    /**
     * Host activity, cast in onAttach; it receives the tracking URL on each tap.
     */
    private OnTrackButtonClick buttonClick;

    public interface OnTrackButtonClick {
        void onTrackButtonClick(String trackingUrl);
    }

    @Nullable
    private ReturnResponse returnResponse;
    /**
     * Set in onViewCreated; onActivityCreated finishes the activity unless it is true.
     */
    private boolean viewCreated;

    private ReturnStatusFragmentView fragmentView;

    /**
     * Called on an existing instance but builds and returns a new fragment, storing the response
     * as Gson JSON under the RETURNS key.
     */
    public ReturnStatusFragment getInstance(ReturnResponse returnResponse) {
        ReturnStatusFragment statusFragment = new ReturnStatusFragment();
        Bundle arguments = new Bundle();
        String returnString = new Gson().toJson(returnResponse);
        arguments.putString("RETURNS", returnString);
        statusFragment.setArguments(arguments);
        return statusFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments.containsKey("RETURNS")) {

            String response = arguments.getString("RETURNS");

            // A missing or null string leaves returnResponse null, which onActivityCreated treats
            // as a reason to close the screen.
            if (response != null) {

                returnResponse = new Gson().fromJson(response, ReturnResponse.class);
            }
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement OnTrackButtonClick.
        buttonClick = (OnTrackButtonClick) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout's root must be a ReturnStatusFragmentView, or this cast fails.
        fragmentView = (ReturnStatusFragmentView) inflater.inflate(R.layout.return_status_fragment, container, false);
        return fragmentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        TextView trackingUrlView = view.findViewById(R.id.tracking_url_text);
        trackingUrlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL is read from the response stored in the view, so it is only available
                // after onDetailsAvailable has run.
                String trackingUrl = fragmentView.onTrackClick();
                buttonClick.onTrackButtonClick(trackingUrl);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated; without a view or a parsed response nothing is rendered and
        // the host activity is finished.
        if (!viewCreated || returnResponse == null) {
            getActivity().finish();
            return;
        }
        fragmentView.onDetailsAvailable(returnResponse);
    }
}
