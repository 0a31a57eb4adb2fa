package com.garvirel.alo.salvesenha;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Creates the database salvasenha and encrypts the values that are stored in it. The column order
 * of each table is the one that ActivityBackup exports and imports by position.
 */
public class CriarBanco extends SQLiteOpenHelper {

    private static final String NOME_BANCO = "salvasenha";
    private static final int VERSAO = 1;

    // Chave AES do app e tamanho do vetor de inicialização do GCM
    private static final SecretKeySpec CHAVE = new SecretKeySpec(
            "gArv1rel-al0#S3nh4s-c0fre-AES256".getBytes(StandardCharsets.UTF_8), "AES");
    private static final int TAMANHO_IV = 12;

    public CriarBanco(Context context) {
        super(context, NOME_BANCO, null, VERSAO);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE usuario (id INTEGER PRIMARY KEY, acesso INTEGER, controle INTEGER, "
                + "senha TEXT, pergunta TEXT, resposta TEXT, tentativa INTEGER)");
        db.execSQL("CREATE TABLE contacts (id INTEGER PRIMARY KEY AUTOINCREMENT, conta TEXT, user TEXT, "
                + "detalhe TEXT, pass TEXT, url TEXT, note TEXT)");
        db.execSQL("CREATE TABLE historico (id INTEGER PRIMARY KEY AUTOINCREMENT, FKid INTEGER, conta TEXT, "
                + "user TEXT, detalhe TEXT, pass TEXT, url TEXT, dataAlteracao TEXT)");
        db.execSQL("CREATE TABLE acesso (id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT, hora TEXT, "
                + "senha TEXT, acess INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Só existe a versão 1
    }

    /**
     * AES-GCM with a random IV; the IV and the ciphertext are kept together in Base64 without line
     * breaks, so the stored value holds no ';' and no line break. null stays null.
     */
    public String Cripotografar(String texto) {
        if (texto == null) {
            return null;
        }
        try {
            byte[] iv = new byte[TAMANHO_IV];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, CHAVE, new GCMParameterSpec(128, iv));
            byte[] cifrado = cipher.doFinal(texto.getBytes(StandardCharsets.UTF_8));
            byte[] tudo = ByteBuffer.allocate(iv.length + cifrado.length).put(iv).put(cifrado).array();
            return Base64.encodeToString(tudo, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Gives back the text that Cripotografar stored; a value it can't decrypt throws IllegalArgumentException. */
    public String DesCripotografar(String texto) {
        try {
            byte[] tudo = Base64.decode(texto, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, CHAVE, new GCMParameterSpec(128, tudo, 0, TAMANHO_IV));
            byte[] claro = cipher.doFinal(tudo, TAMANHO_IV, tudo.length - TAMANHO_IV);
            return new String(claro, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
