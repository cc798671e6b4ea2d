package backend;

import com.google.gson.JsonObject;

import backend.Store.Member;

/**
 * Part of the backend stand-in (see BackendServer): the account methods. Members reply as
 * {"member": {access_token, fullname, first_name, last_name, avatar, point}} under datas, except
 * updateProfile, whose datas is the member itself. 401 = missing or unknown access_token.
 */
final class Accounts {
    private final Store store;

    Accounts(Store store) {
        this.store = store;
    }

    private static Reply member(Member member, Call call) {
        JsonObject datas = new JsonObject();
        datas.add("member", Store.userJson(member, call.baseUrl));
        return Reply.ok(datas);
    }

    /** email, first_name, last_name, password. 3 = the e-mail is taken; 2 = a field is missing. */
    Reply register(Call call) {
        String email = call.get("email");
        if (email.isEmpty() || call.get("password").isEmpty() || call.get("first_name").isEmpty()
                || call.get("last_name").isEmpty()) {
            return Reply.error(2);
        }
        if (store.memberByEmail(email) != null) {
            return Reply.error(3);
        }
        Member member = store.newMember(email, call.get("first_name"), call.get("last_name"));
        member.password = call.get("password");
        return member(member, call);
    }

    /** email, password. 2 = no member with that e-mail; 3 = wrong password (or none set). */
    Reply login(Call call) {
        Member member = store.memberByEmail(call.get("email"));
        if (member == null) {
            return Reply.error(2);
        }
        if (member.password.isEmpty() || !member.password.equals(call.get("password"))) {
            return Reply.error(3);
        }
        return member(member, call);
    }

    /**
     * user_id and open_id_type ("facebook" or "google"), with email, first_name, last_name,
     * open_access_token (any may be missing). Finds the member of that account, else the member of
     * that e-mail (and links the account to it), else creates one. 2 = no user_id or an unknown type.
     */
    Reply loginOpenID(Call call) {
        String type = call.get("open_id_type");
        String userId = call.get("user_id");
        if (userId.isEmpty() || !(type.equals("facebook") || type.equals("google"))) {
            return Reply.error(2);
        }
        Member found = null;
        for (Member member : store.members) {
            if (member.openIdType.equals(type) && member.openId.equals(userId)) {
                found = member;
            }
        }
        if (found == null) {
            found = store.memberByEmail(call.get("email"));
        }
        if (found == null) {
            found = store.newMember(call.get("email"), call.get("first_name"), call.get("last_name"));
        }
        found.openIdType = type;
        found.openId = userId;
        return member(found, call);
    }

    /** email. 1 for a member's e-mail, 2 otherwise. */
    Reply forgotPassword(Call call) {
        return store.memberByEmail(call.get("email")) == null ? Reply.error(2) : Reply.ok(new JsonObject());
    }

    /** access_token: the member, with its current points. */
    Reply validateAccessToken(Call call) {
        Member member = store.memberByToken(call);
        return member == null ? Reply.error(401) : member(member, call);
    }

    /**
     * access_token, first_name, last_name, optional new_password + current_password, optional file
     * "avatar" (stored and served under media/). 2 = the current password is wrong; 3 = an empty
     * name or new password.
     */
    Reply updateProfile(Call call) {
        Member member = store.memberByToken(call);
        if (member == null) {
            return Reply.error(401);
        }
        if (call.params.containsKey("new_password") || call.params.containsKey("current_password")) {
            if (member.password.isEmpty() || !member.password.equals(call.get("current_password"))) {
                return Reply.error(2);
            }
            if (call.get("new_password").isEmpty()) {
                return Reply.error(3);
            }
        }
        if ((call.params.containsKey("first_name") && call.get("first_name").isEmpty())
                || (call.params.containsKey("last_name") && call.get("last_name").isEmpty())) {
            return Reply.error(3);
        }
        if (call.params.containsKey("new_password")) {
            member.password = call.get("new_password");
        }
        if (call.params.containsKey("first_name")) {
            member.firstName = call.get("first_name");
        }
        if (call.params.containsKey("last_name")) {
            member.lastName = call.get("last_name");
        }
        byte[] avatar = call.files.get("avatar");
        if (avatar != null && avatar.length > 0) {
            member.avatar = store.saveUpload("avatar-" + member.id, avatar);
        }
        return Reply.ok(Store.userJson(member, call.baseUrl));
    }

    /** access_token, title, content: keeps the message. 2 = an empty title or content. */
    Reply sendContact(Call call) {
        Member member = store.memberByToken(call);
        if (member == null) {
            return Reply.error(401);
        }
        if (call.get("title").isEmpty() || call.get("content").isEmpty()) {
            return Reply.error(2);
        }
        store.contacts.add(new String[]{String.valueOf(member.id), call.get("title"), call.get("content")});
        return Reply.ok(new JsonObject());
    }
}
