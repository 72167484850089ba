package com.sh.ylchat.model;

import java.io.Serializable;

/**
 * User/anchor entry of the reload data (anchors/users); only stored and handed on.
 */
public class SearchUserModel implements Serializable {

}
