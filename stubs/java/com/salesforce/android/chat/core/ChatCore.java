/*
 * Stand-in for the Salesforce Chat SDK's entry point. Agent availability is what setAgentAvailability says
 * (the service's part), AgentsAvailable until then.
 */
package com.salesforce.android.chat.core;

import com.salesforce.android.chat.core.model.AvailabilityState;
import com.salesforce.android.service.common.utilities.control.Async;

public class ChatCore {
    private static AvailabilityState.Status availability = AvailabilityState.Status.AgentsAvailable;

    public static void setAgentAvailability(AvailabilityState.Status status) {
        availability = status;
    }

    public static AgentAvailabilityClient configureAgentAvailability(ChatConfiguration configuration) {
        return new AgentAvailabilityClient();
    }

    public static class AgentAvailabilityClient {
        public Async<AvailabilityState> check() {
            return Async.of(new AvailabilityState(availability));
        }
    }
}
