/*
 * Shows one notification's Title and Description from the fragment arguments in two text views.
 */
package com.eldatec.consumerapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.utils.ApiUtils;

public class NotificationDetailFragment extends Fragment {

    TextView newsTitle;
    TextView newsDescription;
    ImageView newsImageView;
    String title,description,imageDetail;
    Context context;


    APIService mAPIService;
    ApiUtils apiUtils;
    ErrorMessage mError;
    Gson gson;
    String TAG = "NewsDetailFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The layout is notification_detail_layout, but the view ids are the same as on the news
        // detail screen.
        View view = inflater.inflate(R.layout.notification_detail_layout, container,false);
        context = getActivity();

        newsTitle = view.findViewById(R.id.news_title);
        newsDescription = view.findViewById(R.id.news_description);
        newsImageView = view.findViewById(R.id.news_image_view);

        apiUtils = new ApiUtils(getActivity());

        mAPIService = apiUtils.getClient().create(APIService.class);
        mError = new ErrorMessage();
        final Bundle args = getArguments();
        // Without arguments the views keep the layout's own text. A missing key gives null, which
        // a TextView shows as empty.
        if (args != null){
            title = args.getString("Title");
            description = args.getString("Description");
            newsTitle.setText(title);
            newsDescription.setText(description);
        }
        return view;
    }
}
