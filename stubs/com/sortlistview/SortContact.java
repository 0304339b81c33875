// Stand-in for the SortContactListView module (not published): one phone contact.
package com.sortlistview;

public class SortContact {
    private final String nickname;
    private final String phone;
    private final String sortLetter;

    public SortContact(String nickname, String phone) {
        this.nickname = nickname == null ? "" : nickname;
        this.phone = phone == null ? "" : phone;
        String first = this.nickname.isEmpty() ? "#" : this.nickname.substring(0, 1).toUpperCase();
        this.sortLetter = first.matches("[A-Z]") ? first : "#";
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getSortLetter() {
        return sortLetter;
    }
}
