/*
 * Stand-in for Cling's org.fourthline.cling.model.types.UDN (UPnP DLNA device control; the
 * library is not served by a registry). A unique device name, "uuid:..." text.
 */
package org.fourthline.cling.model.types;

public class UDN {
    private final String identifierString;

    public UDN(String identifierString) {
        this.identifierString = identifierString;
    }

    public String getIdentifierString() {
        return identifierString;
    }

    @Override
    public String toString() {
        return "uuid:" + identifierString;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UDN && identifierString.equals(((UDN) o).identifierString);
    }

    @Override
    public int hashCode() {
        return identifierString.hashCode();
    }
}
