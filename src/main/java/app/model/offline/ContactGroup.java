/*
 * Plain holder for a contact group's name, description, avatar location, member ids and admin ids.
 * The constructor stores the lists by reference, so later caller changes to them show here.
 */
package app.model.offline;

import java.util.List;

public class ContactGroup {
    public String name;
    public String description;
    public String avatarUrl;
    public List<String> memberIds;
    public List<String> adminIds;

    public ContactGroup(String name, String description, String avatarUrl, 
                       List<String> memberIds, List<String> adminIds) {
        this.name = name;
        this.description = description;
        this.avatarUrl = avatarUrl;
        this.memberIds = memberIds;
        this.adminIds = adminIds;
    }
}
