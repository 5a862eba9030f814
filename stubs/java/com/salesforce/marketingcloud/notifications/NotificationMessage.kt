// Stand-in for Salesforce Marketing Cloud's NotificationMessage (com.salesforce.marketingcloud.notifications): a push message's custom keys.
package com.salesforce.marketingcloud.notifications

class NotificationMessage(val customKeys: Map<String, String>)
