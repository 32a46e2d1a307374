// Stand-in for the cashier pay library's order record (a billing service, not served here).
package com.pay.paytypelibrary;

import java.io.Serializable;

public class OrderInfo implements Serializable {
}
