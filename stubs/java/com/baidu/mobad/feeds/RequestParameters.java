// Stand-in for the Baidu ad SDK's RequestParameters (com.baidu.mobad.feeds): the settings are not used.
package com.baidu.mobad.feeds;

public class RequestParameters {

    public static class Builder {

        public Builder downloadAppConfirmPolicy(int policy) {
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
