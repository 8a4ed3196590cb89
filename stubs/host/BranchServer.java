// Stand-in for Branch's server, which can't be reached from here. Plugged into the real SDK through its own
// network hook (Branch.setBranchRemoteInterface); it answers v1/install and v1/open as the server would,
// resolving the link that the app was opened with to that link's data: its query parameters, plus
// "~referring_link" and "+clicked_branch_link". Every other request gets an empty answer.
package host;

import android.net.Uri;

import io.branch.referral.network.BranchRemoteInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class BranchServer extends BranchRemoteInterface {

    @Override
    public BranchResponse doRestfulGet(String url) {
        // Every GET succeeds with an empty object here, whatever the URL. Branch's real server
        // answers each endpoint with its own data.
        return new BranchResponse("{}", 200);
    }

    @Override
    public BranchResponse doRestfulPost(String url, JSONObject payload) throws BranchRemoteException {
        if (!url.endsWith("v1/install") && !url.endsWith("v1/open")) {
            return new BranchResponse("{}", 200);
        }
        try {
            String link = payload.optString("external_intent_uri", null);
            JSONObject data = new JSONObject().put("+clicked_branch_link", link != null);
            if (link != null) {
                Uri uri = Uri.parse(link);
                for (String name : uri.getQueryParameterNames()) {
                    data.put(name, uri.getQueryParameter(name));
                }
                data.put("~referring_link", link);
            }
            String session = Long.toString(System.nanoTime());
            JSONObject answer = new JSONObject().put("session_id", session).put("identity_id", session)
                    .put("device_fingerprint_id", session).put("link", link == null ? "" : link)
                    .put("data", data.toString());
            return new BranchResponse(answer.toString(), 200);
        } catch (JSONException e) {
            throw new BranchRemoteException(500);
        }
    }
}
