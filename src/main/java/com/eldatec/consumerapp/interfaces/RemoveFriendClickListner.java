/*
 * Callback that hands over the Detail entry whose remove action was clicked.
 */
package com.eldatec.consumerapp.interfaces;

import com.eldatec.consumerapp.responsepojo.fnfdashboard.Detail;

public interface RemoveFriendClickListner {

    public void removeFriendClick(Detail detail);
}
