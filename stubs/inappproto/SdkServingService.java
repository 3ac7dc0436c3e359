// Stand-in for InAppMessagingSdkServingGrpc: the campaign-fetch method descriptor
package inappproto;

import io.grpc.MethodDescriptor;

public final class SdkServingService {
    public static volatile MethodDescriptor<CampaignRequest, CampaignResponse> fetchMethod;
}
