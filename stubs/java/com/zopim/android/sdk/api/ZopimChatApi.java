/* Stand-in for the Zopim chat SDK's data access: the one data source that holds the chat log. */
package com.zopim.android.sdk.api;

import com.zopim.android.sdk.data.DataSource;

public class ZopimChatApi {
    private static final DataSource DATA_SOURCE = new DataSource();

    public static DataSource getDataSource() {
        return DATA_SOURCE;
    }
}
