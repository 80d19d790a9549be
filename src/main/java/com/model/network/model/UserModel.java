package com.model.network.model;

/**
 * The logged-in user as the backend returns it (register, user info). UserDTO alone is what the
 * coin calls return.
 */
public class UserModel {

    public UserDTO user;

    public static class UserDTO {
        public String id;
        public String account;
        public String nickName;
        /** Picture URL; may be empty. */
        public String avatar;
        /** Coin balance. */
        public int pocketCounts;
    }
}
