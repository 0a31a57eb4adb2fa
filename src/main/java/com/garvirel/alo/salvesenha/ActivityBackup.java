/*
 * Exports the app's SQLite data as semicolon-separated text and imports such a file back, showing
 * progress as a coloured log on screen. Export writes a working file in a private app directory,
 * copies it to the app's external files folder and, through the Drive connection (ConectDrive,
 * onConnected, onClickCreateFile, driveContentsCallback, CriarArquivoGoogleDrive, fileCallback),
 * uploads it to the Drive root. Import asks whether to keep the current user (TelaOpcSenha), opens
 * the document picker, and onActivityResult hands the chosen text to copiarDados and ImportCSV,
 * which replace table contents in one transaction. The field filename, the log buffers and the
 * ControleSairApp flag are shared by all these steps.
 */
package com.garvirel.alo.salvesenha;

import android.Manifest;
import android.app.Dialog;
import android.app.backup.BackupManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.MetadataChangeSet;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ActivityBackup extends AppCompatActivity
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    Button BTexportarDrive, BTimportarDrive;

    /**
     * SAVE_REQUEST_CODE results go to LerArquivoGdrive; OPEN_REQUEST_CODE results come from the
     * picker started in ListArquivos and start the import.
     */
    private static final int SAVE_REQUEST_CODE = 42;
    private static final int OPEN_REQUEST_CODE = 41;
    private static final String TAG = "MainActivity";

    /**
     * Request code passed to startResolutionForResult when a Drive connection fails, so
     * onActivityResult can tell the resolution screen's answer apart.
     */
    private static int CREATE_REQUEST_CODE = 40;
    /**
     * Starts at -1; onClickCreateFile sets it to 1 before asking for new Drive contents, and
     * driveContentsCallback uploads only when it is 1.
     */
    private int TipoOperacao = -1;
    /**
     * Set by the dialog in TelaOpcSenha: true keeps the existing usuario rows on import, false
     * deletes them and inserts the user from the file.
     */
    private boolean opcSenha;

    /**
     * MIME type used both as the picker filter and as the Drive file's type.
     */
    private String type = "text/csv";
    /**
     * Name of the working file inside the private directory; DumpBanco, getDbArquivo, copiarDados
     * and ImportCSV all resolve the same file through it, and exportDBLocal also uses it for the
     * external copy.
     */
    private String filename = "_Salve_Senha_Bkp.csv";
    /**
     * Parallel lists for processoBackup: entry i holds the length and the colour of the i-th
     * logged message.
     */
    private List<Integer> ContString, ContColor;
    private Spannable sText;

    /**
     * Accumulates every logged message, each followed by a newline, so the whole log is redrawn on
     * each call.
     */
    private StringBuilder stringBuilder;

    private TextView TVconect;
    private LinearLayout layoutText;

    /**
     * When true, onPause and onStop may finish the activity; each step that opens a dialog, picker
     * or Drive screen sets it to false first so leaving for that screen does not close this one.
     */
    private boolean ControleSairApp;

    private AdView mAdView;

    /**
     * Drive connection; it is set to null after an upload, when nothing is found, and in onStop,
     * so ConectDrive builds a fresh client next time.
     */
    private GoogleApiClient mGoogleApiClient;
    private CriarBanco banco;
    /**
     * Reassigned by DumpBanco (readable) and ImportCSV (writable) rather than kept from onCreate.
     */
    private SQLiteDatabase db;
    private static final String DATABASE_NAME = "salvasenha";
    public DriveFile file;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup);
        setTitle("Backup");


        BTexportarDrive = findViewById(R.id.BTexportarDrive);
        BTimportarDrive = findViewById(R.id.BTImportarDrive);

        layoutText = findViewById(R.id.layoutText);
        TVconect = findViewById(R.id.TVconect);

        banco = new CriarBanco(this);

        stringBuilder = new StringBuilder();
        ContString = new ArrayList<Integer>();
        ContColor = new ArrayList<Integer>();

        db = banco.getReadableDatabase();


        mAdView = findViewById(R.id.anuncioBaneB);

        // Both calls only attach click listeners; nothing is exported or imported until a button
        // is pressed.
        exportDB();
        Importar();
        anuncio();
        // Snapshot of DAO.verificaControle at creation; onPause and onStop ask DAO again before
        // finishing.
        ControleSairApp = DAO.verificaControle(ActivityBackup.this);

    }


//MONTA ANUNCIO NA ACTYVITY
    public void anuncio(){
        // Any exception while loading the banner or initialising ads is printed and swallowed so
        // the backup screen still opens.
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            MobileAds.initialize(this);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always returns to ActivitySettings with the extra controle set to 1 and closes this
        // screen, instead of the default back navigation.
        Intent inte = new Intent(getApplicationContext(), ActivitySettings.class);
        inte.putExtra("controle", 1);
        startActivity(inte);
        this.finish();
    }

    @Override
    public void onStop() {
        // Finishes only when both the local flag and a fresh DAO.verificaControle call are true.
        if (ControleSairApp){
            if (DAO.verificaControle(ActivityBackup.this)){
                this.finish();}}

        // Dropping the client here means a connection is never reused across a stop; the next
        // upload starts from a new builder.
        mGoogleApiClient = null;
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // Same double check as onStop, so the activity can also close as soon as it loses focus.
        if (ControleSairApp){
            if (DAO.verificaControle(ActivityBackup.this)){
                this.finish();}}

        super.onPause();
    }
    
    public void Importar() {

        BTimportarDrive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The permission request returns at once; the dialog opens without waiting for the
                // user's answer.
                GetPermissão();/*Verificação de permissão para acessar o armazenamento externo do aparelho*/
                TelaOpcSenha();
            }
        });

    }
    
    public void exportDB() {
        this.BTexportarDrive.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                    try {

                        // Order: first the Android backup service is notified, then the CSV is
                        // written and copied; the log state is reset afterwards so the next
                        // messages start from an empty screen.
                        backupNuvem();//AVISA O MODULO DE BACKUP NA NUVEM QUE HA DADOS ALTERADOS
                        exportDBLocal();//EXPORTA O BANCO DA APLICAÇÃO A VERSÃO (CSV)
                        TVconect.setText(null);

                        stringBuilder = null;
                        stringBuilder = new StringBuilder();

                        ContString.clear();
                        ContColor.clear();
                        sText = null;

                        GetPermissão();//VERIFICA SE TEM PERMISSÃO 

                        // Only exceptions not handled inside exportDBLocal and DumpBanco reach the
                        // catch below; those methods catch their own failures.
                        ControleSairApp = false;

                    }catch (Exception e){
                        
                        ControleSairApp = true;
                        processoBackup(getString(R.string.falhou), Color.RED);
                    }

            }
        });


    }
    //FUNCAO RESPONSAVEL POR MOSTRAR O PROCESSAMENTO DO BACKUP E DA IMPORTACAO INFORMANDO O USUARIO
    private void processoBackup(String s, int cor){
        // A new SpannableString is built from the whole log each time, so every span is set again.
        // Message i starts after all earlier messages plus i newlines. Example: "OK" (2) then
        // "Falhou" (6) gives "OK\nFalhou\n"; the first span is 0..2, and for the second count is
        // 8, so it covers 8-6+1=3 to 8+1=9.
        int count = 0;

        layoutText.setVisibility(View.VISIBLE);
        stringBuilder.append(s.trim());
        stringBuilder.append("\n");
        // The length recorded is that of s as passed, before trimming.
        ContString.add(s.length());
        ContColor.add(cor);
        sText = new SpannableString(stringBuilder);
        for (int i = 0; i < ContString.size(); i++) {
            count = count + ContString.get(i);
            if (i == 0) {
                sText.setSpan(new ForegroundColorSpan(ContColor.get(i)), 0, ContString.get(i), 0);

            } else {
            sText.setSpan(new ForegroundColorSpan(ContColor.get(i)), (count - ContString.get(i) + i), (count + i), 0);
            }
        }
        TVconect.setText(sText);
    }

    @Override
    public void onConnected(Bundle bundle) {


        // When a client exists, it logs success and calls connect on it again before the
        // unconditional steps below.
        if (mGoogleApiClient != null){

            processoBackup(getString(R.string.conexao_sucedida), Color.GREEN);
            mGoogleApiClient.connect();
        }

        processoBackup(getString(R.string.conectado_drive), Color.GREEN);

        // Every successful connection goes straight on to create the backup file on Drive.
        onClickCreateFile();
    }

    protected void ConectDrive() {

        // Cleared before connecting, because account selection or resolution screens would
        // otherwise let onPause/onStop close the activity.
        ControleSairApp = false;

        // The client is built once per connection attempt with the Drive file scope, and this
        // activity receives both success and failure callbacks.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(Drive.API)
                    .addScope(Drive.SCOPE_FILE)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }


        mGoogleApiClient.connect();
    }


    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // A resolvable failure opens the system resolution screen; its outcome returns through
        // onActivityResult with CREATE_REQUEST_CODE. A failure to send that intent is ignored.
        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(this, CREATE_REQUEST_CODE);

            } catch (IntentSender.SendIntentException e) {

            }
        } else {
            // Without a resolution the Play services error dialog is shown and a neutral black
            // message is logged.
            GoogleApiAvailability.getInstance().getErrorDialog(this, result.getErrorCode(), 0).show();
            processoBackup(getString(R.string.conectar_drive), Color.BLACK);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Returning from any launched screen clears the exit flag so this activity is not closed
        // right after the result.
        ControleSairApp = false;

        if (resultCode == RESULT_OK) {

            if (requestCode == CREATE_REQUEST_CODE) {
                // After a resolution the client is reconnected; a null result intent is treated as
                // a failure and the client is dropped.
                mGoogleApiClient.connect();

                if (intent != null) {

                    processoBackup(getString(R.string.conexao_sucedida), Color.GREEN);
                } else {

                    processoBackup(getString(R.string.erro_conectar_drive), Color.RED);
                    mGoogleApiClient = null;
                }
            } else if (requestCode == SAVE_REQUEST_CODE) {
                if (intent != null) {

                    Uri uri = intent.getData();

                    LerArquivoGdrive(uri);
                }

            } else if (requestCode == OPEN_REQUEST_CODE) {
                if (intent != null) {

                    Uri uri = intent.getData();
                    try {
                        // The whole document is read into memory, stored as the private working
                        // file and imported; only an IOException from reading is turned into a
                        // toast here.
                        String w = LerArquivoURI(uri);
                        copiarDados(w);//COPIAR DADOS CSV PARA A PASTA DA APLICACAO

                    } catch (IOException e) {
                        Toast.makeText(getApplicationContext(), R.string.falha_importar, Toast.LENGTH_SHORT).show();
                    }

                }
            }  else if (requestCode == 7) {
                // For request code 7 only a null intent produces a message; other results are
                // ignored.
                if (intent == null) {

                    processoBackup(getString(R.string.nao_possivel_conectar_drive) + getString(R.string.verifique), Color.RED);
                }
            }
        } else {
            // A cancel from any screen except the file picker, with no intent, is logged as a
            // refused permission; cancelling the picker shows nothing.
            if (requestCode != OPEN_REQUEST_CODE && resultCode == RESULT_CANCELED) {
                if (intent == null) {

                    processoBackup(getString(R.string.permissao_negada), Color.RED);
                }
            }
        }
    }

    private String GetData() {
        Date data = new Date();
        // Eight digits, day, month and four-digit year with no separators, in the device locale;
        // used as the prefix of the Drive file title.
        SimpleDateFormat format = new SimpleDateFormat("ddMMyyyy", Locale.getDefault());
        return format.format(data);
    }

    //PERGUNTA AO USUARIO SE MANTEM O USUARIO ATUAL OU USA O USUARIO DO BACKUP NA IMPORTACAO
    private void TelaOpcSenha() {

        // Each button records the choice in opcSenha before opening the picker, since ImportCSV
        // reads that field later when the result arrives.
        ControleSairApp = false;

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.escolha_senha);

        Button BtSenhaAtual = dialog.findViewById(R.id.BtSenhaAtual);
        Button BtSenhaBackup = dialog.findViewById(R.id.BtSenhaBackup);

        BtSenhaAtual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                opcSenha = true;
                ListArquivos();

                dialog.dismiss();
            }
        });

        BtSenhaBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                opcSenha = false;
                ListArquivos();
                dialog.dismiss();
            }
        });

        dialog.show();

    }


    public void onClickCreateFile() {

        try {
            // Reconnects if needed, but does not wait; the request below goes out on the same
            // client. A null client surfaces as the NullPointerException caught below.
            if (!mGoogleApiClient.isConnected()) {
                mGoogleApiClient.connect();
            }
            // Must be set before newDriveContents so the callback knows this request is an upload.
            TipoOperacao = 1;
            Drive.DriveApi.newDriveContents(mGoogleApiClient).setResultCallback(driveContentsCallback);
        } catch (NullPointerException e) {

            processoBackup(getString(R.string.erro_conectar_drive), Color.RED);
        }

    }


    final ResultCallback<DriveApi.DriveContentsResult> driveContentsCallback = new
            ResultCallback<DriveApi.DriveContentsResult>() {
                @Override
                public void onResult(DriveApi.DriveContentsResult result) {
                    // Only a successful result with TipoOperacao 1 leads to an upload; 0 only
                    // clears the exit flag and other values do nothing. On failure a message is
                    // appended and no file is created.
                    if (result.getStatus().isSuccess()) {
                        if (TipoOperacao == 1) {
                            CriarArquivoGoogleDrive(result);

                        } else if (TipoOperacao == 0) {

                            ControleSairApp = false;
                        }
                    } else {

                        processoBackup(getString(R.string.conexao_sucedida), Color.GREEN);
                        return;
                    }
                }
            };

    private void CriarArquivoGoogleDrive(final DriveApi.DriveContentsResult result) {

        // The work runs on a new thread because it queries the database and copies a file before
        // uploading.
        final DriveContents driveContents = result.getDriveContents();

        // grava arquivo no google drive

        new Thread() {
            @Override
            public void run() {

                DumpBanco("select * from usuario,contacts");

                File ficheiro = getDbArquivo();

                // An empty dump is retried once before giving up.
                if (ficheiro.length() < 1) {//arquivo vazio, tenta gerar novamente
                    {

                        DumpBanco("select * from usuario,contacts");
                        ficheiro = getDbArquivo();

                    }

                }

                if (ficheiro.length() > 0) {

                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream(ficheiro);

                        // Copies in 1024-byte chunks into the Drive contents stream; the loop ends
                        // when read returns 0 or -1. An IOException is only printed, and the file
                        // is still created with whatever was written.
                        byte[] buf = new byte[1024];
                        int n;
                        OutputStream fos = driveContents.getOutputStream();
                        while ((n = fis.read(buf, 0, 1024)) > 0) {
                            fos.write(buf, 0, n);
                        }


                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Title is the date prefix plus "_Salve_Senha_Bkp.ssv", while the MIME type
                    // stays text/csv.
                    String date = GetData() + "_Salve_Senha_Bkp.ssv";

                    MetadataChangeSet changeSet = new MetadataChangeSet.Builder()
                            .setTitle(date)
                            .setMimeType(type)
                            .setViewed(true)
                            .setDescription("Backup Salve Senha")

                            .build();


                    // Created in the Drive root; the outcome is reported by fileCallback.
                    Drive.DriveApi.getRootFolder(mGoogleApiClient)
                            .createFile(mGoogleApiClient, changeSet, driveContents).setResultCallback(fileCallback);

                } else {

                    // Called from the worker thread, so the message is posted to the UI thread by
                    // msg; the client is dropped so the next export reconnects.
                    msg(getString(R.string.nehum_dado_encontrado));
                    mGoogleApiClient = null;

                }


            }


        }.start();
    }

    public void msg(final String s) {
        // Posts a red no-data message on the UI thread, because processoBackup changes views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                processoBackup(getString(R.string.nehum_dado_encontrado), Color.RED);
            }
        });
    }

    private String LerArquivoURI(Uri uri) throws IOException {

        // Each line is appended with "\n", so line endings become "\n" and the result ends with
        // one; an empty document gives an empty string. The local builder hides the field of the
        // same name, leaving the on-screen log untouched.
        InputStream inputStream = getContentResolver().openInputStream(uri);
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder stringBuilder = new StringBuilder();
        String currentline;
        while ((currentline = reader.readLine()) != null) {
            stringBuilder.append(currentline).append("\n");
        }
        inputStream.close();

        return stringBuilder.toString();
    }

    private File getDbArquivo() {
        // getDir returns, and creates if needed, a private directory derived from the package
        // name; the file itself may not exist yet.
        File pasta = getDir(getPackageName(), Context.MODE_PRIVATE);
        File dbArquivo = new File(pasta, filename);
        return dbArquivo;
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.v(TAG, "Connection suspended");
    }

    private String getDbPath() {
        String result = "";
        // A fixed string, not computed from the context.
        result = "//data//com.garvirel.alo.salvesenha//databases//salvasenha";
        return result;
    }

    private void LerArquivoGdrive(Uri uri ) {
        try {
            // Opens the chosen document for writing and stores the bytes of the getDbPath string
            // in it; errors are only printed.
            ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(uri, "w");
            FileOutputStream fileOutputStream = new FileOutputStream(pfd.getFileDescriptor());
            String textContent = getDbPath();
            fileOutputStream.write(textContent.getBytes());
            fileOutputStream.close();
            pfd.close();

        } catch (IOException e) {

            e.printStackTrace();
        }
    }
    final private ResultCallback<DriveFolder.DriveFileResult> fileCallback = new
            ResultCallback<DriveFolder.DriveFileResult>() {

                @Override
                public void onResult(DriveFolder.DriveFileResult result) {
                    // On success the log turns green, the activity may exit again and the client
                    // is dropped; a failed creation changes nothing.
                    if (result.getStatus().isSuccess()) {

                        processoBackup(getString(R.string.backup_sucesso), Color.GREEN);

                        ControleSairApp = true;
                        mGoogleApiClient = null;

                    }
                }


            };

    private void ListArquivos() {

        // Opens the system document picker limited to openable documents of the type field; the
        // Uri returns in onActivityResult under OPEN_REQUEST_CODE.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(type);
        startActivityForResult(intent, OPEN_REQUEST_CODE);
    }

    public void DumpBanco(String query) {
        File exportDir;


        // A database is opened again on each call, so the method works from the worker thread too.
        db = banco.getReadableDatabase();
        SQLiteDatabase dba = db;
        try {

            // Every call shown passes "select * from usuario,contacts", a join without a
            // condition: each output row is one usuario row's columns followed by one contacts
            // row's columns, so 1 user and 3 contacts give a header plus 3 rows.
            Cursor c = dba.rawQuery(query, null);
            exportDir = getDir(getPackageName(), Context.MODE_PRIVATE);
            // FileWriter truncates the file first, so with zero rows an empty file remains, which
            // CriarArquivoGoogleDrive checks by its length.
            File file = new File(exportDir, filename);
            //criar arquivo
            FileWriter fw = new FileWriter(file);

            BufferedWriter bw = new BufferedWriter(fw);
            int rowcount = 0;
            int colcount = 0;

            rowcount = c.getCount();
            colcount = c.getColumnCount();

            if (rowcount > 0) {
                c.moveToFirst();


                // Header and each row are column values joined by ";" with no trailing separator
                // and no quoting.
                for (int i = 0; i < colcount; i++) {
                    if (i != colcount - 1) {


                        bw.write(c.getColumnName(i) + ";");

                    } else {
                        bw.write(c.getColumnName(i));
                    }
                }
                bw.newLine();

                for (int i = 0; i < rowcount; i++) {
                    c.moveToPosition(i);


                    for (int j = 0; j < colcount; j++) {
                        if (j != colcount - 1) {
                            // A SQL NULL in any column but the last is written as the text null,
                            // because the value is concatenated with ";".
                            bw.write(c.getString(j) + ";");
                        } else {
                            bw.write(c.getString(j));
                        }

                    }
                    bw.newLine();
                }
                bw.flush();

                Toast.makeText(getApplicationContext(), "exporte ok", Toast.LENGTH_SHORT).show();
            }
            bw.close();
            c.close();
        } catch (Exception ex) {
            // Any failure shows its message as a toast and closes the database, and the file may
            // be partly written.
            Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
            if (dba.isOpen()) {
                dba.close();
            }
        }
    }


    private void backupNuvem(){
        //COMANDOS PARA O MODULO BACKUP ENVIAR ARQUIVOS PARA SER COPIADOS
        BackupManager bkp = new BackupManager(this);//AVISA O SERVIDOR QUE TEM ARQUIVOS DE BKP PARA SEREM COPIADOS(Enviados)
        // dataChanged only asks Android's backup service to schedule a backup of this app; nothing
        // is sent immediately.
        bkp.dataChanged();
    }


    private String exportDBLocal(){//EXPORTA A VERSÃO CSV
        //DATABASE TO CSV
        DumpBanco("select * from usuario,contacts");

        // Copies the working file produced just above, so the dump must run first.
        File database = getDbArquivo();

        File sd;

        sd = getExternalFilesDir(null);

        // CSV TO THE APP'S OWN EXTERNAL FOLDER
        filename = "_Salve_Senha_Bkp.csv";
        // The copy goes to the app's external files directory under the fixed CSV name; filename
        // is reset to that name before being used here.
        File backupDB = new File(sd, filename);

        try (FileChannel src = new FileInputStream(database).getChannel();
             FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
            // Returns the private file's path on success, null after an IOException, which is only
            // logged.
            dst.transferFrom(src, 0, src.size());
            Toast.makeText(this, database.getAbsolutePath(), Toast.LENGTH_LONG).show();
            return database.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("ActivityBackup.EXP", e.getMessage());
        }
        return null;
    }

//IMPORTAR ANTIGO SGBD(BANCO DE DADOS)
    private void importDBLocal(){

        File sd;

        // Copies salvasenha.db from the root of the system data directory to a path under that
        // directory; failures are printed and logged.
        String sdString = Environment.getDataDirectory().getAbsolutePath();
        sd =  new File(sdString);

        File data = Environment.getDataDirectory();

        String filename = "salvasenha.db";
        File currentDB = new File(sd, filename);
        File backupDB = new File(data, "/data/com.garvirel.alo.salvasenha/databases/"+ filename);

        try {
            FileChannel src = new FileInputStream(currentDB).getChannel();
            FileChannel dst = new FileOutputStream(backupDB).getChannel();

            dst.transferFrom(src, 0, src.size());
            src.close();
            dst.close();
            Toast.makeText(this, "Your Database is Imported !!", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("ActivityBackup.IMP", e.getMessage());
        }
    }

    private void ImportCSV() {

        GetPermissão();

     try{

         ControleSairApp = false;
         // The writable database is opened before reading; every delete and insert below runs
         // inside the transaction begun on the first line.
         db = banco.getWritableDatabase();


          File pasta = getDir(getPackageName(), Context.MODE_PRIVATE);

          File file = new File(pasta, filename);

          BufferedReader bRead = new BufferedReader(new FileReader(file));
        String line = "";
        // cont drives the single usuario insert, cont2 counts lines (1 is the header) and VCONT
        // marks the first contact.
        int cont = 2, cont2=1, VCONT = 1;
        ContentValues valor =  new ContentValues();
        String idContaAnterior = "";
        String VUsuario[] = new String[7];
        String VConta[] = new String[7];
            String VHistorico[] = new String[8];
        String excel[]=null;
        List<String> historicosLidos = new ArrayList<>();
        boolean VHist = false;

        while ((line = bRead.readLine()) != null) {

            // split without a limit drops trailing empty fields, so the count decides whether the
            // line carries history: fields 0-6 fill VUsuario, 7-13 VConta and 14 onwards
            // VHistorico. With 22 fields VHistorico gets indexes 14-21.
            if (line.split(";").length >14) {
                VHist = true;

                excel = line.split(";", -1);

                for (int i = 0; i < excel.length; i++) {

                    if (i < 7) {
                        VUsuario[i] = excel[i];
                        Log.d("VUsuario ", VUsuario.length + " ");
                        Log.d("Vexcel ", excel.length + " ");
                    }
                    if (i >= 7 && i < 14) {
                        VConta[i - 7] = excel[i];
                    }
                    if (i >= 14) {
                        VHistorico[i - 14] = excel[i];
                        Log.d("VHistorico ", VHistorico.length + " ");

                    }
                }

            } else {
                // A line of 14 fields or fewer carries no history; field 7 onwards fills VConta.
                VHist = false;
                excel = line.split(";", -1);
                for (int i = 0; i < excel.length; i++) {
                    if (i < 7) {

                        VUsuario[i] = excel[i];
                        Log.d("VUsuario ", VUsuario.length + " ");
                    }
                    if (i >= 7 && i < excel.length) {
                        VConta[i - 7] = excel[i];
                    }

                }

            }
                // cont starts at 2, so a user is inserted only when the header step reset it to 1.
                // Trace: header line cont 2 to 3, then reset to 1; first data row inserts and goes
                // to 2; later rows never match. With opcSenha true no user is inserted.
                if (cont == 1) {


                    valor.put("id", VUsuario[0].trim());
                    valor.put("acesso", VUsuario[1].trim());
                    valor.put("controle", VUsuario[2].trim());
                    valor.put("senha", VUsuario[3].trim());
                    valor.put("pergunta", VUsuario[4].trim());
                    valor.put("resposta", VUsuario[5].trim());
                    valor.put("tentativa", VUsuario[6].trim());
                    db.insert("usuario", null, valor);

                }
                cont++;


            if (cont2 > 1) {

                // Rows with the same contact id in a row produce one insert, because the join
                // repeats a contact when history follows; the id column itself is not copied.
                if (!idContaAnterior.equals(VConta[0]) || VCONT == 1) {
                    ContentValues valor2 = new ContentValues();

                    valor2.put("conta", VConta[1].trim());
                    valor2.put("user", VConta[2].trim());
                    valor2.put("detalhe", VConta[3].trim());
                    valor2.put("pass", VConta[4].trim());
                    valor2.put("url", VConta[5].trim());
                    valor2.put("note", VConta[6].trim());
                    db.insert("contacts", null, valor2);
                    idContaAnterior = VConta[0];
                    VCONT = 0;
                }

                int chaves = 0;


                 // A history entry already seen by its first field clears VHist, so duplicates
                 // across rows are inserted once.
                 if (!historicosLidos.isEmpty()) {

                     if (historicosLidos.get(0) != null) {

                         do {
                             if (historicosLidos.get(chaves).equals(VHistorico[0])) {

                                 VHist = false;
                             }

                             Log.d("LidHistorico ", chaves+" / "+ historicosLidos.get(chaves) +" / "+ VHistorico[0]);

                             chaves++;

                         } while (VHist && chaves < historicosLidos.size());

                     }
                 }

                     if (VHist) {
                         ContentValues valor3 = new ContentValues();
                         valor3.put("FKid", VHistorico[1].trim());
                         valor3.put("conta", VHistorico[2].trim());
                         valor3.put("user", VHistorico[3].trim());
                         valor3.put("detalhe", VHistorico[4].trim());
                         valor3.put("pass", VHistorico[5].trim());
                         valor3.put("url", VHistorico[6].trim());
                         valor3.put("dataAlteracao", VHistorico[7].trim());
                         db.insert("historico", null, valor3);
                     }

                     // The first history field of every data row is recorded, whether or not it
                     // was inserted.
                     historicosLidos.add(VHistorico[0]);
                 }



            // The header line only starts the transaction and clears contacts and historico, plus
            // usuario when the backup's user is chosen; its own fields are never inserted.
            if (cont2 == 1)  {
                db.beginTransaction();
                if(opcSenha == false) {

                    db.delete("usuario", null , null);
                    cont = 1;
                }
                db.delete("contacts", null , null);
                db.delete("historico", null , null);
            }
            cont2++;
           }
        bRead.close();

        Toast.makeText(getApplicationContext(),R.string.backup_import_sucesso, Toast.LENGTH_SHORT).show();

        // Success is marked only after the whole file was read. With an empty file no transaction
        // exists, so this call throws and the catch path runs.
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();

         ControleSairApp = true;
        // After a successful import the app returns to MainActivity.
        sairActyvit();

    }catch(Exception e){
            // Ending without setTransactionSuccessful rolls back the deletes and inserts, leaving
            // the tables as they were before the import.
            if (db.inTransaction()) {
                db.endTransaction();
            }
            Log.d("Exception e ", e.getMessage());
            Toast.makeText(getApplicationContext(), R.string.falha_importar, Toast.LENGTH_SHORT).show();
    }

    }

    private void sairActyvit(){

        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finish();

    }



    public void copiarDados(String a) throws IOException {
      ControleSairApp = false;

      File destinationfolder;
       //CRIA A PASTA DE DESTINO
        destinationfolder = this.getDir(getPackageName(), Context.MODE_APPEND);
      //CRIA A PASTA COM O BKP
      File bckp = getDir(getPackageName(), Context.MODE_APPEND);

        File ssvbkp = new File(bckp, filename);

        if (!destinationfolder.exists()) {
            destinationfolder.mkdirs();
        }

        try {

            // The text is trimmed, so the file has no final newline; it overwrites the previous
            // working file.
            ssvbkp.createNewFile();

            FileOutputStream fOut = new FileOutputStream(ssvbkp);
            OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
            myOutWriter.append(a.trim());
            myOutWriter.close();

            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            // A write failure is only logged; ImportCSV still runs on whatever file is present.
            Log.e("Exception", "File write failed: " + e.toString());
        }

      ImportCSV();
    }

    private void GetPermissão(){

        ControleSairApp = false;

        // Asks for external storage write access, with request code 1, only when it is missing and
        // no rationale is due; when a rationale is due nothing happens. Callers continue without
        // waiting for the answer.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {


            } else {

                // No explanation needed
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
            }
        }

    }
}
