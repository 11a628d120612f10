/*
 * Shows a fixed page of questions and answers, kept as an HTML string and rendered into the text
 * view of the layout also used for the terms and conditions page. It holds no state and makes no
 * requests.
 */
package com.eldatec.consumerapp.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.eldatec.consumerapp.R;

public class FaqsFragment extends Fragment {

    // No FAQ string resource exists yet, so the page text is kept here.
    private static final String FAQS = "<h3>Frequently Asked Questions</h3>"
            + "<p><b>How can I topup my DIGICASH wallet?</b><br>"
            + "Open DIGICASH Wallet and choose Topup Via Bank Card or Topup Via Easypaisa, "
            + "or pay at any UBL branch or at a PSO station.</p>"
            + "<p><b>Where can I see my transactions?</b><br>"
            + "Account Statement, Card Statement and Points Statement are under the Statement tab of your wallet.</p>"
            + "<p><b>How do I generate or change my card PIN?</b><br>"
            + "Open your wallet and choose Generate/Change PIN.</p>"
            + "<p><b>What should I do if my card is lost?</b><br>"
            + "Block it at once from Card Block in your wallet, then request a replacement card.</p>"
            + "<p><b>Can I transfer funds or points?</b><br>"
            + "Yes, from the Transfer tab of your wallet you can send funds or loyalty points by card number, "
            + "mobile number or to your Friends &amp; Family.</p>"
            + "<p><b>How do I find the nearest PSO station?</b><br>"
            + "Open PSO Navigator to see the stations, offers and discounts around you.</p>"
            + "<p><b>Whom can I contact for help?</b><br>"
            + "Use Helpline or Queries &amp; Feedback in the menu.</p>";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.terms_condition_menu, container, false);

        TextView tv = view.findViewById(R.id.termConditionPage);
        // The HTML is converted once, each time the view is created.
        tv.setText(Html.fromHtml(FAQS));

        return view;
    }
}
