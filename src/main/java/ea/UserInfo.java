/*
 * Plain data holder for the account; its public fields are set directly, with no checks.
 */
package ea;

import java.io.Serializable;

/**
 * The logged-in account from the login or user reply; Serializable because DownloadTask keeps one.
 */
public class UserInfo implements Serializable {
    public long id;
    public String userName;
    // Id of the account's root folder.
    public String rootFolder;
}
