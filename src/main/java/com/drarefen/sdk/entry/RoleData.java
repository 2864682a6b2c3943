package com.drarefen.sdk.entry;

/**
 * A game role reported to the SDK; the SDK only keeps the last one (BQiService.roleData).
 */
public class RoleData {
}
