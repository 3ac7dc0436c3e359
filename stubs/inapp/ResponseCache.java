// Stand-in for the in-memory part of In-App Messaging's CampaignCacheClient
package inapp;

import inappproto.CampaignResponse;

public class ResponseCache {
    public CampaignResponse response;
}
