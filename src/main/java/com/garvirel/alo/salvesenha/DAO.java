package com.garvirel.alo.salvesenha;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

/**
 * The login state of the app, and the change date of one history entry.
 */
public class DAO {

    // 0 até a senha mestre ser digitada certa no login, então 1
    static int ACESSO = 0;

    private String dataAlteracao;

    public String getDataAlteracao() {
        return dataAlteracao;
    }

    public void setDataAlteracao(String dataAlteracao) {
        this.dataAlteracao = dataAlteracao;
    }

    // verifica se a senha foi colocada: true quando há uma senha mestre cadastrada em usuario
    static boolean verificaControle(Context context) {
        SQLiteDatabase db = new CriarBanco(context).getReadableDatabase();
        long linhas = DatabaseUtils.queryNumEntries(db, "usuario");
        db.close();
        return linhas > 0;
    }
}
