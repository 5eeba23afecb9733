/*
 * Holds only a result list of RegisterAgreement, without the msg field the search wrappers carry.
 */
package velbelix.jshx.com.velbelix.modle;

import java.util.List;

public class RegisterAgreementList {
    private List<RegisterAgreement> result;

    public List<RegisterAgreement> getResult() {
        return result;
    }
}
