/*
 * Maps a menu element whose menuitem children become the list of menu items.
 */
package com.adobe.connect.manager.util.networking.pojo;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "menu")
public class HelpMenuLinksInfo {

    /**
     * Inline means the items sit directly under menu, with no wrapper element around them.
     */
    @ElementList(inline = true)
    List<MenuItem> menuItems;

    public List<MenuItem> getMenuItems() {
        return menuItems;
    }
}
