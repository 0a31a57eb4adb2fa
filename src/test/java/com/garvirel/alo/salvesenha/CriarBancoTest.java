/*
 * Exercises CriarBanco's Cripotografar and DesCripotografar: text with a semicolon, a line break
 * and accents must round-trip, null must map to null, and strings this class did not encrypt must
 * be rejected with IllegalArgumentException.
 */
package com.garvirel.alo.salvesenha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class CriarBancoTest extends Telas {

    @Test
    public void anEncryptedValueHoldsNoCsvSeparatorAndReadsBack() {
        String texto = "senha; com\nquebra e acentuação";
        String cifrado = banco().Cripotografar(texto);

        // The ciphertext must hold neither separator nor any plaintext, since a ';' or a newline
        // would split a stored CSV field.
        assertFalse(cifrado.contains(";") || cifrado.contains("\n") || cifrado.contains("senha"));
        assertEquals(texto, banco().DesCripotografar(cifrado));
        assertNull(banco().Cripotografar(null));
    }

    @Test
    public void aValueThatWasNotEncryptedHereCannotBeRead() {
        assertThrows(IllegalArgumentException.class, () -> banco().DesCripotografar("texto puro"));
        assertThrows(IllegalArgumentException.class,
                () -> banco().DesCripotografar("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA"));
    }
}
