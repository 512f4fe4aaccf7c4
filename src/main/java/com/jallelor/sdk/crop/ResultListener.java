/*
 * Callback that receives each ResultEvent through onResult.
 */
package com.jallelor.sdk.crop;

import com.jallelor.sdk.assurance.ResultEvent;

public interface ResultListener {
    void onResult(ResultEvent resultEvent);
}
